#!/usr/bin/env python3
# Stand-in for the appliance script that adds a cloud director host to the nginx configuration.
# The app runs it as: /usr/bin/python update-nginx-conf.py -H host[:port], in
# /opt/vmware/va/config/scripts. It keeps an nginx "map" that lets the director's origin
# (https://host) call the appliance, in the file NGINX_VCD_HOSTS_CONF names
# (default /etc/nginx/conf.d/tenant-app-vcd-hosts.conf); a host already there is kept once.
import argparse
import os
import re
import sys


def main():
    parser = argparse.ArgumentParser(description="Add a cloud director host to the nginx configuration")
    parser.add_argument("-H", dest="host", required=True)
    args = parser.parse_args()
    path = os.environ.get("NGINX_VCD_HOSTS_CONF", "/etc/nginx/conf.d/tenant-app-vcd-hosts.conf")

    origins = []
    if os.path.exists(path):
        with open(path) as f:
            origins = re.findall(r'^\s*"([^"]+)"\s+\$http_origin;', f.read(), re.MULTILINE)
    origin = "https://" + args.host
    if origin not in origins:
        origins.append(origin)

    os.makedirs(os.path.dirname(path) or ".", exist_ok=True)
    with open(path, "w") as f:
        f.write("# Cloud director origins allowed to call the appliance (written by update-nginx-conf.py)\n")
        f.write("map $http_origin $tenant_app_vcd_origin {\n    default \"\";\n")
        for o in origins:
            f.write('    "%s" $http_origin;\n' % o)
        f.write("}\n")
    print("Added VCD host %s to %s" % (args.host, path))
    return 0


if __name__ == "__main__":
    sys.exit(main())
