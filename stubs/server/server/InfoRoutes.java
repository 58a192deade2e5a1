/* Part of the school server replacement (see SchoolServer). */
package server;

class InfoRoutes {
	static void register(SchoolServer s) {
	}
}
