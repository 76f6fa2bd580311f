/*
 * Turns a Capacity cell value into its byte amount as a double, and any other class of data into
 * zero.
 */
package com.hp.sanmgr.cs.util;

import com.hp.phluid.widget.table.AbstractSummarizer;

public class CapacitySummarizer extends AbstractSummarizer {
  public double extractDouble(Object data) {
    double amount = 0;
    try {
      amount =  ((Capacity)data).getByteAmount();
    }
    catch (ClassCastException cce) {
      cce.printStackTrace();
    }
    return amount;
  }
}
