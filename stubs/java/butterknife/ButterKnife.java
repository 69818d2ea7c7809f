// Stand-in for ButterKnife's butterknife.ButterKnife (the bind entry point of com.jakewharton:butterknife, whose artifact is not in this build; butterknife-runtime is): finds the generated <Target>_ViewBinding and runs it.
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Constructor;

public final class ButterKnife {

    private ButterKnife() {
    }

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView());
    }

    public static Unbinder bind(View target) {
        return bind(target, target);
    }

    public static Unbinder bind(Dialog target) {
        return bind(target, target.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, View source) {
        Class<?> cls = target.getClass();
        while (cls != null && cls != Object.class) {
            try {
                Class<?> bindingClass = cls.getClassLoader().loadClass(cls.getName() + "_ViewBinding");
                Constructor<?> constructor = bindingClass.getConstructor(cls, View.class);
                return (Unbinder) constructor.newInstance(target, source);
            } catch (ClassNotFoundException e) {
                cls = cls.getSuperclass();
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("No (" + cls.getName() + ", View) constructor in its _ViewBinding", e);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create binding for " + target.getClass().getName(), e);
            }
        }
        return Unbinder.EMPTY;
    }
}
