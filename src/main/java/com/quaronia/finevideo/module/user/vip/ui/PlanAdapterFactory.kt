/*
 * Function object that builds a new plan list adapter on each invoke, so it can serve as a lazy
 * initializer.
 */
package com.quaronia.finevideo.module.user.vip.ui

internal object PlanAdapterFactory : () -> DialogVipSubscribePlanListAdapter {

    override fun invoke() = DialogVipSubscribePlanListAdapter()

}
