package com.selsalor.excalibur.model;

import java.io.Serializable;

/**
 * Base of the H5 module's value objects; LSeaUtils writes any of them to JSON as a whole.
 */
public class LSeaBaseVo implements Serializable {
}
