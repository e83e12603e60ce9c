/*
 * Annotation that the handler search reads through reflection, which its runtime retention allows;
 * its values are copied into HandlerMethod.
 */
package events;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Marks a public one-argument method as a handler of events of its argument's type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
    /**
     * POSTING by default, so the handler runs on the thread that posted.
     */
    ThreadMode threadMode() default ThreadMode.POSTING;

    /** Whether the last sticky event of the type is delivered on registration. */
    boolean sticky() default false;

    /** Higher priorities are delivered first. */
    int priority() default 0;
}
