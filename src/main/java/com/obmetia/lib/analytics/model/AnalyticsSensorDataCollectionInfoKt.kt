package com.obmetia.lib.analytics.model
