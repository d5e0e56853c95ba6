package com.nt.materialmanagement.base;

/**
 * Receives the permission results MainActivity gets.
 */
public interface Permission {
    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
