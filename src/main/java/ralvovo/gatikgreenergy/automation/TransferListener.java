package ralvovo.gatikgreenergy.automation;

public class TransferListener implements a.a.a.k {
    final RemoteFileSync owner;

    public TransferListener(RemoteFileSync owner) {
        this.owner = owner;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(int i) {

    }

    // Counts finished transfers; exactly one means success.
    @Override
    public void b() {
        owner.transferStatus++;
    }

    @Override
    public void c() {

    }

    @Override
    public void d() {

    }
}
