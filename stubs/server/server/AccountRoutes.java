/* Part of the school server replacement (see SchoolServer). */
package server;

class AccountRoutes {
	static void register(SchoolServer s) {
	}
}
