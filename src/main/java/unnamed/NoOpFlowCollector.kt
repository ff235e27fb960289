package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * 空的 Flow 收集器
 */
object NoOpFlowCollector : FlowCollector<Any?> {
    // 空实现，所有数据直接丢弃
    override suspend fun emit(value: Any?) {
        // 不处理任何数据
    }
}
