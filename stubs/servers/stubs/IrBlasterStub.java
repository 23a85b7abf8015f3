/*
 * Stand-in for a room's IR blaster (device slot 7) behind the hub stand-in. The app sends it
 * "WIFI:<id>,CMD:IRD,<hex length>,<packed durations>"; it records each code it is given, in order,
 * and answers nothing (a real blaster only plays the code).
 */
package stubs;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IrBlasterStub extends HubStub.Device
{
  /** the data of every CMD:IRD received, in order */
  public final List<byte[]> codes = Collections.synchronizedList(new ArrayList<byte[]>());

  public IrBlasterStub()
  { super(7, 0); }

  @Override
  public boolean handle(String body)
  {
    if (body.startsWith("CMD:IRD")) {
      byte[] code = body.substring(7).getBytes(StandardCharsets.ISO_8859_1);
      codes.add(code);
      state = code;
    }
    return false;
  }
}
