/*
 * Replacement (no registry serves the original) of the FTP client library's transfer listener, under the
 * name the app calls: a() started, a(int) bytes transferred, b() completed, c() aborted, d() failed.
 */
package a.a.a;

public interface k
{
	void a();

	void a(int length);

	void b();

	void c();

	void d();
}
