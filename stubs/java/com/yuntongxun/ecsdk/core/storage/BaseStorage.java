package com.yuntongxun.ecsdk.core.storage;

// Stands in for the vendor's SDK: the base of its local tables.
public abstract class BaseStorage {
}
