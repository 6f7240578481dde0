/* Stand-in for the form platform that loads these plugins: an integer field with its range. */
package kd.bos.entity.property;

import java.math.BigDecimal;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class IntegerProp extends IDataEntityProperty {
    private final BigDecimal min;
    private final BigDecimal max;

    public IntegerProp(String name, boolean mustInput, String displayName, BigDecimal min, BigDecimal max) {
        super(name, mustInput, displayName);
        this.min = min;
        this.max = max;
    }

    public BigDecimal getMin() {
        return min;
    }

    public BigDecimal getMax() {
        return max;
    }
}
