package unnamed;

import com.mitalor.qdat.rfid.RfidState;

import java.util.concurrent.atomic.AtomicReference;

public final class RfidStateMachine {
    public final AtomicReference<RfidState> currentState = new AtomicReference<>(RfidState.IDLE);
}
