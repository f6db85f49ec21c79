package com.ixvovo.mmrmbase.helper;

import com.ixvovo.mmrmbase.BaseMyApplication;

/** Creates the app's reflect handlers, the classes helper.Custom*ReflectHandler in the app's package. */
final class ReflectHandlers {

    private ReflectHandlers() {
    }

    static Object create(String simpleName) {
        String name = BaseMyApplication.getContext().getPackageName() + ".helper." + simpleName;
        try {
            return Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the app has no " + name, e);
        }
    }
}
