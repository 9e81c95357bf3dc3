/*
 * Enum giving four verification states the fixed integer codes 0 to 3, read back through getValue.
 */
package com.velralio.myelong.enumerations;

/**
 * 身份证验证结果
 *
 */
public enum CertifiValiType {

    VALI_ING(0), VALI_SUCCESS(1), VALI_FAILED(2), VALI_NO_PASS(3);

    private int value;

    private CertifiValiType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
