/*
 * Wraps an already-open ParcelFileDescriptor as a DataFetcher. Each loadData call seeks the
 * descriptor back to offset 0 and returns the same descriptor, so every read starts from the
 * beginning of the file. The nested factory builds one fetcher per descriptor it is given. Because
 * close does nothing, the descriptor stays open and owned by whoever passed it in.
 */
package app.fetch;

import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import java.io.IOException;

public final class ParcelFileDescriptorFetcher implements DataFetcher<ParcelFileDescriptor> {
   private final FileDescriptorRewinder rewinder;

   public ParcelFileDescriptorFetcher(ParcelFileDescriptor parcelFileDescriptor) {
      this.rewinder = new FileDescriptorRewinder(parcelFileDescriptor);
   }

   /**
    * Os.lseek in android.system exists only from API 21, so rewinding can only work on Lollipop
    * and later.
    */
   public static boolean isSupported() {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
   }

   @Override
   public ParcelFileDescriptor loadData() {
      return rewinder.rewind();
   }

   public static final class ParcelFileDescriptorFetcherFactory implements DataFetcher.DataFetcherFactory<ParcelFileDescriptor> {
      @Override
      public Class<ParcelFileDescriptor> getDataClass() {
         return ParcelFileDescriptor.class;
      }

      @Override
      public DataFetcher<ParcelFileDescriptor> build(ParcelFileDescriptor data) {
         return new ParcelFileDescriptorFetcher(data);
      }
   }

   private final static class FileDescriptorRewinder {
      private final ParcelFileDescriptor descriptor;

      FileDescriptorRewinder(ParcelFileDescriptor parcelFileDescriptor) {
         this.descriptor = parcelFileDescriptor;
      }

      /**
       * The descriptor object is not copied or reopened; the same instance comes back with its
       * file offset reset to 0.
       */
      ParcelFileDescriptor rewind() {
         try {
            Os.lseek(descriptor.getFileDescriptor(), 0L, OsConstants.SEEK_SET);
         } catch (ErrnoException e) {
            // The IOException is rethrown without a throws clause
            throw sneakyThrow(new IOException(e));
         }
         return descriptor;
      }

      @SuppressWarnings("unchecked")
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
         throw (T) thrown;
      }
   }

   @Override
   public void close() {
     //无需实现
   }
}
