package com.ixvovo.mmrmbase.helper;

import android.content.Context;

/**
 * What the member module does for other modules. getInstance() is the app's
 * helper.CustomMemberReflectHandler, found by name, so that modules need not depend on each other.
 */
public abstract class MemberReflectHelper extends BaseMemberReflectHelper {
    private static MemberReflectHelper instance;

    public static synchronized MemberReflectHelper getInstance() {
        if (instance == null) {
            instance = (MemberReflectHelper) ReflectHandlers.create("CustomMemberReflectHandler");
        }
        return instance;
    }

    public abstract void showMemberCard(Context context);
}
