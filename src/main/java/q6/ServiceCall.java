package q6;

import android.os.IBinder;
import android.os.RemoteException;
import java.io.IOException;

/**
 * A call made on a bound service.
 */
public interface ServiceCall {
    Object b(IBinder service) throws RemoteException, h4.RecoverableAuthException, IOException;
}
