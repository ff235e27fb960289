/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import com.yao.guang.base.services.function.FunctionInnerBuy;

public interface InnerBuyService extends FunctionInnerBuy, ModuleService {
}
