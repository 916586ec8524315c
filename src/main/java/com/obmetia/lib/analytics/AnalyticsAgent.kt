/*
 * Marks an Analytics implementation as one backend that AnalyticsProxy can fan out to.
 */
package com.obmetia.lib.analytics

interface AnalyticsAgent: Analytics
