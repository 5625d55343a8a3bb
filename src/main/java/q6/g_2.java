package q6;

import android.os.IBinder;
import android.os.RemoteException;
import java.io.IOException;

/**
 * A call made on a bound service.
 */
public interface g_2 {
    Object b(IBinder service) throws RemoteException, h4.k_2, IOException;
}
