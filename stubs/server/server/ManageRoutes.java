/* Part of the school server replacement (see SchoolServer). */
package server;

class ManageRoutes {
	static void register(SchoolServer s) {
	}
}
