// Stand-in for BaseRecyclerViewAdapterHelper's generated data-binding mapper (compile only: it maps no layouts).
package com.chad.library;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {
}
