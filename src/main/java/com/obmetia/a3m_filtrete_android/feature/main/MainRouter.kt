package com.obmetia.a3m_filtrete_android.feature.main

/**
 * Combines five router interfaces so one implementer covers every route they declare.
 */
interface MainRouter :
    MyAirRouter,
    RapRouter,
    AlertsAndTipsRouter,
    ProductsRouter,
    ProfileRouter
