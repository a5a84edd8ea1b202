package com.bs.cloud.model.user;

import com.bs.cloud.model.resident.sign.SignCertificateVo;

/**
 * A person's certificate (number, type and source, each type and source also as text). The
 * fields are those of SignCertificateVo, the sign-up's certificate.
 */
public class CertificateVo extends SignCertificateVo {
}
