// Stand-in for MMKV (com.tencent.mmkv): its log levels. See MMKV.java.
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
