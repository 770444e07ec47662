/*
 * Shares auth status; BehaviorProcessor replays the latest value to new subscribers.
 */
package com.service.auth

import io.reactivex.processors.BehaviorProcessor

object AuthEvent {
    val authProcess = BehaviorProcessor.create<EAuthStatus>()
}
