package com.quaronia.finevideo.http.bean;

import androidx.annotation.Keep;
import java.io.Serializable;

/**
 * 素材携带信息（本地缓存）
 */
@Keep
public class MaterialCarryOneResponse implements Serializable {
}
