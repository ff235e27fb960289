/*
 * Named value that holds a Float and passes its name and value to the superclass, with value
 * access by method name overridden here.
 */
package unnamed;

import com.google.common.base.Preconditions;

public final class FloatValueHolder extends NamedValue {

    public FloatValueHolder(String name, Float instance) {
        super(name, instance);
    }

    @Override
    public final Object getFloatValue(String methodName) {
        Preconditions.checkNotNull(null);
        Float currentValue = (Float) value;
        throw null;
    }
}
