package com.dalberex.colorphone;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray keyIdMap = new SparseIntArray(0);


  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> dataBinders = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper is the only dependency, so its binding adapters are found as well.
    dataBinders.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());

    return dataBinders;
  }
}
