/*
 * Abstraction for whatever supplies new instances of T.
 */
package com.common.beanUntil;

public interface ObjectFactory<T>
{
    public T newObject();
}
