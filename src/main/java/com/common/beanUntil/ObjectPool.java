/*
 * Reuses instances of T in front of another ObjectFactory and keeps at most maxCount released
 * objects for reuse.
 */
package com.common.beanUntil;

import java.util.ArrayList;
import java.util.List;

public class ObjectPool<T> implements ObjectFactory<T>
{
    private ObjectFactory<T> factory = null;
    private List<T> objPool = null;
    private int maxCount;

    public ObjectPool(ObjectFactory<T> factory, int maxCount)
    {
        this.factory = factory;
        this.maxCount = maxCount;
        objPool = new ArrayList<T>(maxCount);
    }

    @Override
    public T newObject()
    {
        if (factory == null)
        {
            return null;
        }
        else
        {
            // The most recently released object is handed out first; the wrapped factory is used
            // only when the pool is empty, and a null factory returns null even if objects are
            // pooled.
            return (objPool.size() > 0 ? objPool.remove(objPool.size() - 1) : factory.newObject());
        }
    }

    public void release(T data)
    {
        // When the pool already holds maxCount objects, the released one is not kept.
        if (objPool.size() < maxCount)
        {
            objPool.add(data);
        }
    }

}
