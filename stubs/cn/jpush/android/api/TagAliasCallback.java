package cn.jpush.android.api;

import java.util.Set;

/** Stand-in for the JPush client SDK's tag/alias callback. */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
