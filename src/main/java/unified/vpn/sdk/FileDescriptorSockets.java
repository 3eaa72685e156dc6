/*
 * Builds a java.net.Socket around an existing FileDescriptor, and sets the integer inside a
 * FileDescriptor by reflection. FdSocket passes an FdSocketImpl to the protected Socket
 * constructor. That impl stores the descriptor in its inherited fd field and answers every other
 * socket operation with a no-op or a fixed value. FdAccessor looks up the private field once, in
 * its static initializer, and each construction writes its number into one shared static
 * FileDescriptor.
 */
package unified.vpn.sdk;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.objects.ObjectUtils;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketImpl;

/**
 * Socket creation from native file descriptor.
 */
public class FileDescriptorSockets {

    public static class FdSocket extends Socket {
        public FdSocket(@NonNull FileDescriptor fileDescriptor) throws SocketException {
            super(new FdSocketImpl(fileDescriptor));
        }
    }

    public static class FdSocketImpl extends SocketImpl {

        public FdSocketImpl(@NonNull FileDescriptor fileDescriptor) {
            // fd is the protected field inherited from SocketImpl, and the descriptor stored here
            // is the only state this impl keeps.
            fd = fileDescriptor;
        }

        @Override
        public void create(boolean s) throws IOException {
        }

        @Override
        public void connect(@NonNull String host, int port) throws IOException {
        }

        @Override
        public void connect(@NonNull InetAddress address, int port) throws IOException {
        }

        @Override
        public void connect(@NonNull SocketAddress address, int timeout) throws IOException {
        }

        @Override
        public void bind(@NonNull InetAddress host, int port) throws IOException {
        }

        @Override
        public void listen(int backlog) throws IOException {
        }

        @Override
        public void accept(@NonNull SocketImpl s) throws IOException {
        }

        @Nullable
        @Override
        public InputStream getInputStream() throws IOException {
            // This impl hands out no input stream, and the output stream below behaves the same
            // way.
            return null;
        }

        @Nullable
        @Override
        public OutputStream getOutputStream() throws IOException {
            return null;
        }

        @Override
        public int available() throws IOException {
            return 0;
        }

        @Override
        public void close() throws IOException {
        }

        @Override
        public void sendUrgentData(int data) throws IOException {
        }

        @Override
        public Object getOption(int optID) throws SocketException {
            // Option ID 4 reports Boolean.TRUE, and any other ID yields a new plain Object.
            // setOption discards every value it is given.
            if (optID == 4) {
                return Boolean.TRUE;
            }
            return new Object();
        }

        @Override
        public void setOption(int optID, Object value) throws SocketException {
            // ignored
        }
    }

    @SuppressLint("DiscouragedPrivateApi")
    public static class FdAccessor {

        @Nullable()
        public static Field descriptorField;

        /**
         * One FileDescriptor is shared by all FdAccessor instances, and each constructor
         * overwrites its number, so only the most recent value remains.
         */
        public static final FileDescriptor fileDescriptor = new FileDescriptor();

        static {
            try {
                // The lookup runs once, when the class loads. If the field does not exist,
                // descriptorField stays null and the NoSuchFieldException does not escape the
                // initializer.
                descriptorField = FileDescriptor.class.getDeclaredField("descriptor");
                descriptorField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                // field stays null
            }
        }

        public FdAccessor(int fd) {
            try {
                // Writes fd into the shared descriptor. An IllegalAccessException is swallowed,
                // which leaves the previous number in place.
                ObjectUtils.requireNonNull(descriptorField).set(fileDescriptor, fd);
            } catch (IllegalAccessException e) {
                // silent
            }
        }
    }
}
