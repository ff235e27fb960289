package com.quaronia.finevideo.mvp.model.bean;

import androidx.annotation.Keep;
import java.util.ArrayList;

/**
 * VIP 套餐列表
 */
@Keep
public class VIPSubscribePlanResponse extends ArrayList<VIPSubscribePlanItem> {
}
