#!/usr/bin/env python3
# Stand-in for the appliance script that publishes the tenant app's UI plugin to a cloud director.
# The app runs it as: /usr/bin/python publish.py -H host[:port] -u user -p password -v api_version
# -i ip_resolvable, in its plugin folder (/opt/vmware/plugin/). It signs in to the director
# (POST /api/sessions) and registers the plugin (POST /cloudapi/extensions/ui) with the manifest.json
# of the current folder, or a plain one when there is none. On success it prints a line and exits 0;
# on failure it prints PublishError("<http status> <reason>"), the form the app looks for, and exits 1.
# HTTPS is verified against the system CAs, or the file that SSL_CERT_FILE names.
import argparse
import base64
import json
import os
import ssl
import sys
import urllib.error
import urllib.request


def call(url, method, headers, body=None):
    data = None if body is None else json.dumps(body).encode("utf-8")
    request = urllib.request.Request(url, data=data, method=method, headers=headers)
    with urllib.request.urlopen(request, context=ssl.create_default_context(), timeout=30) as response:
        return json.loads(response.read().decode("utf-8") or "null")


def main():
    parser = argparse.ArgumentParser(description="Publish the UI plugin to a cloud director")
    parser.add_argument("-H", dest="host", required=True)
    parser.add_argument("-u", dest="user", required=True)
    parser.add_argument("-p", dest="password", required=True)
    parser.add_argument("-v", dest="version", required=True)
    parser.add_argument("-i", dest="ip_resolvable", default="false")
    args = parser.parse_args()

    manifest = {"pluginName": "tenant-app-plugin", "vendor": "tenant app", "version": "1.0.0",
                "description": "Tenant app billing and metering"}
    if os.path.exists("manifest.json"):
        with open("manifest.json") as f:
            manifest = json.load(f)
    manifest["ipResolvable"] = args.ip_resolvable.lower() == "true"

    base = "https://" + args.host
    basic = base64.b64encode(("%s:%s" % (args.user, args.password)).encode("utf-8")).decode("ascii")
    try:
        session = call(base + "/api/sessions", "POST",
                       {"Authorization": "Basic " + basic, "Accept": "application/*+xml;version=" + args.version})
        plugin = call(base + "/cloudapi/extensions/ui", "POST",
                      {"Authorization": "Bearer " + session["accessToken"], "Content-Type": "application/json",
                       "Accept": "application/json;version=" + args.version}, manifest)
    except urllib.error.HTTPError as e:
        print('Failed to publish the plugin to %s: PublishError("%d %s")' % (args.host, e.code, e.reason))
        return 1
    except (urllib.error.URLError, OSError) as e:
        print('Failed to publish the plugin to %s: PublishError("503 %s")' % (args.host, e))
        return 1
    print("Published UI plugin %s %s to %s as %s" % (plugin["pluginName"], plugin.get("version"), args.host, plugin["id"]))
    return 0


if __name__ == "__main__":
    sys.exit(main())
