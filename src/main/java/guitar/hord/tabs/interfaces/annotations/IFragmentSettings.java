package guitar.hord.tabs.interfaces.annotations;

import android.support.annotation.LayoutRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so the annotation can be read by reflection from the fragment type; layoutId
 * defaults to 0.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IFragmentSettings
{
    /**
     * for instantiate fragment layout resource
     *
     * @return layout id of fragment
     */
    @LayoutRes
    int layoutId() default 0;
}
