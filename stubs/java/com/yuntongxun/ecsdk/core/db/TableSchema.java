package com.yuntongxun.ecsdk.core.db;

// Stands in for the vendor's SDK: the statements that create a table and its indexes.
public interface TableSchema {
    String[] getCreateSql();
}
