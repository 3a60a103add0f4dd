// Stand-in for MMKV (com.tencent:mmkv), whose storage is native code: log levels.
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
