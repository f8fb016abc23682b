package androidx.databinding;

// Written by the data-binding compiler in an app build: DataBindingUtil's mapper, holding the app's.
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Only the app's mapper is added here. Its collectDependencies supplies the library mappers.
   */
  DataBinderMapperImpl() {
    addMapper(new com.dalmetra.app.DataBinderMapperImpl());
  }
}
