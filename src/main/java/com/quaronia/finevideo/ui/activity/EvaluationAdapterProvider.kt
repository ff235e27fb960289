/*
 * Builds a new VipSubscribeEvaluationAdapter on every call instead of sharing one.
 */
package com.quaronia.finevideo.ui.activity

import com.quaronia.finevideo.module.vip.evaluation.VipSubscribeEvaluationAdapter

internal val EVALUATION_ADAPTER_PROVIDER: () -> VipSubscribeEvaluationAdapter =
    { VipSubscribeEvaluationAdapter() }
