package androidx.databinding;

/** The entry that DataBindingUtil loads: the app's mapper and the libraries'. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // Layouts of the app resolve to binding classes only through the mapper added here.
        addMapper(new com.garrato.kakavideo.DataBinderMapperImpl());
    }
}
