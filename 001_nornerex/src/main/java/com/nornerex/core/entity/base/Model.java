/*
 * Serializable root type for objects passed between the interface layer and other modules.
 */
package com.nornerex.core.entity.base;

import java.io.Serializable;

/**
 * 作为接口类和其他模块的传输对象
 *
 */
public class Model implements Serializable {

    private static final long serialVersionUID = -8058108735027573885L;
}
