package com.selrelor.puppyoo.model.lambda;

/** The result of a robot's firmware upgrade. */
public class UpVersionResult {
}
