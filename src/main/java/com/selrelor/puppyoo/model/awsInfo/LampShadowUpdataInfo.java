package com.selrelor.puppyoo.model.awsInfo;

/** A lamp's shadow update document, sent as it is. */
public class LampShadowUpdataInfo {
}
