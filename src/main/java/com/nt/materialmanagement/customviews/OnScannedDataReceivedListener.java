/*
 * Receives scanned data, either as one value or as a set of values.
 */
package com.nt.materialmanagement.customviews;

import java.util.Set;

public interface OnScannedDataReceivedListener {

    void dataReceived(String data);

    void dataReceived(Set<String> data);
}
