/*
 * Single-method factory: createObject returns an instance of T.
 */
package com.brarivio.game.handlers;

public interface PoolObjectFactory<T> {
	T createObject();
}
