package com.obmetia.magiccharts.chart.config
