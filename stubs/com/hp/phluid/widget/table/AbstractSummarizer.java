// Stand-in for HP Phluid's AbstractSummarizer: turns a table cell's data into the number a summary row adds up.
package com.hp.phluid.widget.table;

public abstract class AbstractSummarizer {

    public abstract double extractDouble(Object data);
}
