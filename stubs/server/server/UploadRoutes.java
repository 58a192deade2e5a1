/* Part of the school server replacement (see SchoolServer). */
package server;

class UploadRoutes {
	static void register(SchoolServer s) {
	}
}
