package com.velralio.myelong.entity.response;

/**
 * Reply of the real-name authentication: the same fields as CertificationInfoResp.
 */
public class CertificationResp extends CertificationInfoResp {
}
