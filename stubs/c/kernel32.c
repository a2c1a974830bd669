/* Stand-in for Windows' kernel32, for the memory scan: the game's own process only, its regions read
 * from /proc/self/maps and copied with process_vm_readv (a region may vanish between the query and
 * the read). Built by the Maven build into target/libkernel32.so, loaded by JNA from jna.library.path. */
#define _GNU_SOURCE
#include <stdint.h>
#include <stdio.h>
#include <string.h>
#include <sys/uio.h>
#include <unistd.h>

/* WinNT.MEMORY_BASIC_INFORMATION as JNA lays it out on 64-bit Linux. */
typedef struct {
	uintptr_t baseAddress, allocationBase;
	int32_t allocationProtect;
	size_t regionSize;
	int32_t state, protect, type;
} MemoryInfo;

void *OpenProcess(int access, int inherit, int pid) {
	return pid == getpid() ? (void *) 1 : NULL;
}

int CloseHandle(void *handle) {
	return 1;
}

size_t VirtualQueryEx(void *process, uintptr_t address, MemoryInfo *info, size_t length) {
	FILE *maps = fopen("/proc/self/maps", "r");
	char line[4096], perms[5], path[4096];
	unsigned long low, high;
	size_t found = 0;
	memset(info, 0, sizeof *info);
	while (!found && maps && fgets(line, sizeof line, maps)) {
		path[0] = 0;
		if (sscanf(line, "%lx-%lx %4s %*s %*s %*s %4095s", &low, &high, perms, path) < 3 || !strcmp(path, "[vsyscall]")) continue;
		if (address >= high) continue;
		found = sizeof *info;
		if (address < low) { /* a free gap before this region */
			info->baseAddress = address;
			info->regionSize = low - address;
			info->state = 0x10000;
			break;
		}
		int anonymous = perms[3] == 'p' && (!path[0] || !strcmp(path, "[heap]") || !strcmp(path, "[stack]"));
		int readWrite = perms[0] == 'r' && perms[1] == 'w';
		info->baseAddress = info->allocationBase = low;
		info->regionSize = high - low;
		info->state = 0x1000;
		info->type = anonymous ? 0x20000 : 0x40000;
		info->protect = info->allocationProtect = readWrite ? (perms[2] == 'x' ? 0x40 : 0x04) : perms[0] == 'r' ? 0x02 : 0x01;
	}
	if (maps) fclose(maps);
	return found;
}

int ReadProcessMemory(void *process, void *base, void *buffer, int size, int *bytesRead) {
	struct iovec local = {buffer, (size_t) size}, remote = {base, (size_t) size};
	ssize_t n = process_vm_readv(getpid(), &local, 1, &remote, 1, 0);
	if (bytesRead) *bytesRead = n < 0 ? 0 : (int) n;
	return n > 0;
}
